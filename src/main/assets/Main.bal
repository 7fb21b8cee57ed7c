# name|type|parent|left|top|width|height|text|tag|event (the loader's plain text form, positions in dip)
pnltoolbox|Panel||0|420|320|50|||
btnpage1|Button|pnltoolbox|0|0|104|50|Bluetooth|1|btnpage
btnpage2|Button|pnltoolbox|108|0|104|50|Relè|2|btnpage
btnpage3|Button|pnltoolbox|216|0|104|50|Info|3|btnpage
