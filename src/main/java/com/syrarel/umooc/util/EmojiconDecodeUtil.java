/*
 * Turns "[emoji_HEX]" tokens in a message back into the characters whose code points they hold,
 * for messages that carry emoji in that text form.
 */
package com.syrarel.umooc.util;

public class EmojiconDecodeUtil {

    /**
     * 消息解码
     * 
     * @param message
     * @return
     */
    public static String decode(String message) {
        // Null or blank input is returned unchanged.
        if (message == null || message.trim().length() <= 0) {
            return message;
        }
        // Each pass takes the first token, from "[emoji_" to the next "]", parses the hex between
        // them as a code point and replaces every copy of that token, e.g. "[emoji_41]" becomes
        // "A". The loop ends once no "[emoji_" remains.
        while (true) {
            int index = -1;
            String code = "[emoji_";
            index = message.indexOf(code);
            if (index == -1) {
                break;
            }
            String remain = message.substring(index);
            String codeString = remain.substring(0, remain.indexOf("]") + 1);
            String hexString = codeString.replaceAll("\\[emoji_", "").replace("]", "");
            int bigChar = Integer.valueOf(hexString, 16);
            String decodeString = new String(new int[] { bigChar }, 0, 1);
            message = message.replace(codeString, decodeString);
        }
        return message;
    }

}
