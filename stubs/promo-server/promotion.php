<?xml version="1.0" encoding="utf-8"?>
<promotion>
	<id>smart-reader-launch</id>
	<url>http://www.learning-games.example/smart-reader</url>
	<picture>http://127.0.0.1:8765/picture.png</picture>
	<text>Try Smart Reader, our new reading game!</text>
	<displaying_value>2</displaying_value>
	<positive_button_text>Show me</positive_button_text>
	<negative_button_text>Not now</negative_button_text>
</promotion>
