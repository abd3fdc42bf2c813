INSERT INTO language VALUES(1,'pl','Polski');
INSERT INTO language VALUES(2,'en','English');
INSERT INTO language VALUES(3,'ru','Русский');
INSERT INTO language VALUES(4,'de','Deutsch');
INSERT INTO language VALUES(5,'es','Español');
INSERT INTO language VALUES(6,'cs','Čeština');
