# name|type|parent|left|top|width|height|text|tag|event (the loader's plain text form, positions in dip)
labelvsw|Label||10|20|300|30|||
labelvfw|Label||10|60|300|30|||
labelvhw|Label||10|100|300|30|||
labelmod|Label||10|140|300|30|||
labeldes|Label||10|180|300|30|||
buttonpass|Button||90|240|140|50|Cambia PIN||
