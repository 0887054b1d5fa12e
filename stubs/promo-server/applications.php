<?xml version="1.0" encoding="utf-8"?>
<apps>
	<app>
		<name>Smart Reader</name>
		<package>com.ls.smartreader</package>
		<icon>http://127.0.0.1:8765/icons/smart_reader</icon>
		<paid>false</paid>
		<related>true</related>
	</app>
	<app>
		<name>Smart Counter</name>
		<package>com.ls.smartcounter</package>
		<icon>http://127.0.0.1:8765/icons/smart_counter</icon>
		<paid>true</paid>
		<related>true</related>
	</app>
	<app>
		<name>Animal Puzzle</name>
		<package>com.ls.animalpuzzle</package>
		<icon>http://127.0.0.1:8765/icons/animal_puzzle</icon>
		<paid>false</paid>
		<related>false</related>
	</app>
	<app>
		<name>Color Book</name>
		<package>com.ls.colorbook</package>
		<icon>http://127.0.0.1:8765/icons/color_book</icon>
		<paid>true</paid>
		<related>false</related>
	</app>
</apps>
