# name|type|parent|left|top|width|height|text|tag|event (the loader's plain text form, positions in dip)
panel1|Panel||0|0|320|400|||
labelr1|Label|panel1|6|8|80|80|R1||
label1|Label|panel1|92|8|220|80|||
label1tm|Label|panel1|92|8|220|26|||
labelr2|Label|panel1|6|96|80|80|R2||
label2|Label|panel1|92|96|220|80|||
label2tm|Label|panel1|92|96|220|26|||
labelr3|Label|panel1|6|184|80|80|R3||
label3|Label|panel1|92|184|220|80|||
label3tm|Label|panel1|92|184|220|26|||
labelr4|Label|panel1|6|272|80|80|R4||
label4|Label|panel1|92|272|220|80|||
label4tm|Label|panel1|92|272|220|26|||
