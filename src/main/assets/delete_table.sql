# Dropped by DBHelper.onUpgrade before the tables are built again.
DROP TABLE IF EXISTS love_toyknowledge_list;
$
DROP TABLE IF EXISTS love_toytype_list;
$
DROP TABLE IF EXISTS love_baby_bbs_type;
$
DROP TABLE IF EXISTS love_baby_bbs;
$
DROP TABLE IF EXISTS love_bbs_question;
$
DROP TABLE IF EXISTS love_bbs_question_comment_list;
$
DROP TABLE IF EXISTS love_toy_list;
$
DROP TABLE IF EXISTS love_toy_comment_list;
$
DROP TABLE IF EXISTS love_baby_web_voice;
$
DROP TABLE IF EXISTS love_baby_local_voice_ext;
$
DROP TABLE IF EXISTS love_baby_local_voice;
$
DROP TABLE IF EXISTS love_baby_web_image;
$
DROP TABLE IF EXISTS love_baby_file_uploaded_or_not;
$
DROP TABLE IF EXISTS love_baby_web_story;
$
DROP TABLE IF EXISTS love_baby_track;
$
