# name|type|parent|left|top|width|height|text|tag|event (the loader's plain text form, positions in dip)
labeltitle|Label||0|20|320|30|Relè Bluetooth||
labelprg|Label||0|60|320|30|Controllo relè via Bluetooth||
imageviewlogo|ImageView||110|110|100|100|Logo.png||
labelweb|Label||0|250|320|30|||
buttonscan|Button||10|320|96|50|Cerca||
buttonpair|Button||112|320|96|50|Associati||
buttondisconnect|Button||214|320|96|50|Disconnetti||
