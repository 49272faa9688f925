/*
 * Converts text one char at a time with pinyin4j, using lowercase, tone marks and ü, and keeps
 * chars that have no pinyin.
 */
package com.telreno.snail.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYin4JUtils {

    /**
     * The pinyin of each Chinese character, with tone marks, separated by spaces; other
     * characters are kept as they are.
     */
    public static String getPinYin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // The array is null for a char that is not Chinese.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                pinyin = null;
            }
            if (pinyin != null && pinyin.length > 0) {
                // A space goes before a pinyin only when the previous output is not one already.
                // Trace of "a中b": "a", then " zhōng ", then "b", giving "a zhōng b".
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                    sb.append(' ');
                }
                // Only the first reading of a char with several readings is used.
                sb.append(pinyin[0]).append(' ');
            } else {
                sb.append(c);
            }
        }
        // trim drops the space left after a final pinyin.
        return sb.toString().trim();
    }
}
