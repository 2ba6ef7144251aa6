/*
 * Removes characters listed in a static lookup set from a string. The set holds 16-bit char
 * values, filled once by the static initializer through addCodePoint and addCodePointRange.
 * removeEmoji walks the text one UTF-16 unit at a time, folds certain surrogate pairs into a
 * single char key, and drops the unit, or the whole pair, when that key is in the set.
 */
package app.misc.ui;

import java.util.HashSet;
import java.util.Set;

public class EmojiFilter {
    /**
     * Keyed by char, so any value over 65535 given to the helpers wraps to its low 16 bits; the
     * constructor argument is only the initial capacity.
     */
    public static Set<Character> emojiCodePoints = new HashSet<>(1801);

    static {
        addCodePoint(emojiCodePoints, 127);
        addCodePoint(emojiCodePoints, 169);
        addCodePoint(emojiCodePoints, 174);
        addCodePoint(emojiCodePoints, 8205);
        addCodePoint(emojiCodePoints, 8252);
        addCodePoint(emojiCodePoints, 8265);
        addCodePoint(emojiCodePoints, 8419);
        addCodePoint(emojiCodePoints, 8482);
        addCodePoint(emojiCodePoints, 8505);
        addCodePointRange(emojiCodePoints, 8596, 8601);
        addCodePointRange(emojiCodePoints, 8617, 8618);
        addCodePointRange(emojiCodePoints, 8986, 8987);
        addCodePoint(emojiCodePoints, 9000);
        addCodePoint(emojiCodePoints, 9096);
        addCodePoint(emojiCodePoints, 9167);
        addCodePointRange(emojiCodePoints, 9193, 9203);
        addCodePointRange(emojiCodePoints, 9208, 9210);
        addCodePoint(emojiCodePoints, 9410);
        addCodePointRange(emojiCodePoints, 9642, 9643);
        addCodePoint(emojiCodePoints, 9654);
        addCodePoint(emojiCodePoints, 9664);
        addCodePointRange(emojiCodePoints, 9723, 9726);
        addCodePointRange(emojiCodePoints, 9728, 9733);
        addCodePointRange(emojiCodePoints, 9735, 9746);
        addCodePointRange(emojiCodePoints, 9748, 9861);
        addCodePointRange(emojiCodePoints, 9872, 9989);
        addCodePointRange(emojiCodePoints, 9992, 10002);
        addCodePoint(emojiCodePoints, 10004);
        addCodePoint(emojiCodePoints, 10006);
        addCodePoint(emojiCodePoints, 10013);
        addCodePoint(emojiCodePoints, 10017);
        addCodePoint(emojiCodePoints, 10024);
        addCodePointRange(emojiCodePoints, 10035, 10036);
        addCodePoint(emojiCodePoints, 10052);
        addCodePoint(emojiCodePoints, 10055);
        addCodePoint(emojiCodePoints, 10060);
        addCodePoint(emojiCodePoints, 10062);
        addCodePointRange(emojiCodePoints, 10067, 10069);
        addCodePoint(emojiCodePoints, 10071);
        addCodePointRange(emojiCodePoints, 10083, 10087);
        addCodePointRange(emojiCodePoints, 10133, 10135);
        addCodePoint(emojiCodePoints, 10145);
        addCodePoint(emojiCodePoints, 10160);
        addCodePoint(emojiCodePoints, 10175);
        addCodePointRange(emojiCodePoints, 10548, 10549);
        addCodePointRange(emojiCodePoints, 11013, 11015);
        addCodePointRange(emojiCodePoints, 11035, 11036);
        addCodePoint(emojiCodePoints, 11088);
        addCodePoint(emojiCodePoints, 11093);
        addCodePoint(emojiCodePoints, 12336);
        addCodePoint(emojiCodePoints, 12349);
        addCodePoint(emojiCodePoints, 12951);
        addCodePoint(emojiCodePoints, 12953);
        // Entries from 61440 up fall in the range of the truncated keys that removeEmoji builds
        // from surrogate pairs, so each can match such a pair as well as a single char of the same
        // value.
        addCodePointRange(emojiCodePoints, 61440, 61483);
        addCodePointRange(emojiCodePoints, 61488, 61587);
        addCodePointRange(emojiCodePoints, 61600, 61614);
        addCodePointRange(emojiCodePoints, 61617, 61631);
        addCodePointRange(emojiCodePoints, 61633, 61647);
        addCodePointRange(emojiCodePoints, 61649, 61685);
        addCodePoint(emojiCodePoints, 61743);
        addCodePointRange(emojiCodePoints, 61808, 61809);
        addCodePointRange(emojiCodePoints, 61822, 61823);
        addCodePoint(emojiCodePoints, 61838);
        addCodePointRange(emojiCodePoints, 61841, 61850);
        addCodePointRange(emojiCodePoints, 61926, 61951);
        addCodePointRange(emojiCodePoints, 61953, 61954);
        addCodePoint(emojiCodePoints, 61978);
        addCodePoint(emojiCodePoints, 61999);
        addCodePointRange(emojiCodePoints, 62002, 62010);
        addCodePointRange(emojiCodePoints, 62032, 62033);
        addCodePointRange(emojiCodePoints, 62048, 62053);
        addCodePointRange(emojiCodePoints, 62208, 62781);
        addCodePointRange(emojiCodePoints, 62790, 63055);
        addCodePointRange(emojiCodePoints, 63104, 63188);
        addCodePointRange(emojiCodePoints, 63200, 63212);
        addCodePointRange(emojiCodePoints, 63216, 63225);
        addCodePointRange(emojiCodePoints, 63445, 63448);
        addCodePointRange(emojiCodePoints, 63760, 63802);
        addCodePointRange(emojiCodePoints, 63804, 63806);
        addCodePointRange(emojiCodePoints, 63808, 63813);
        addCodePointRange(emojiCodePoints, 63815, 63856);
        addCodePointRange(emojiCodePoints, 63859, 63862);
        addCodePoint(emojiCodePoints, 63866);
        addCodePointRange(emojiCodePoints, 63868, 63906);
        addCodePointRange(emojiCodePoints, 63920, 63929);
        addCodePointRange(emojiCodePoints, 63936, 63938);
        addCodePointRange(emojiCodePoints, 63952, 63999);
        addCodePointRange(emojiCodePoints, 64096, 64109);
        addCodePointRange(emojiCodePoints, 65038, 65039);
    }

    /**
     * Makes a single pass over the char array. Characters whose key is absent from the set are
     * copied to the result in their original order, and an empty string yields an empty string.
     */
    public static String removeEmoji(String text) {
        char codePoint;
        StringBuilder sb = new StringBuilder();
        char[] charArray = text.toCharArray();
        int length = charArray.length;
        int i = 0;
        while (i < length) {
            char current = charArray[i];
            boolean isPair = false;
            char low = 0;
            // A surrogate pair in the U+1F000 block is combined and truncated to a char before the lookup
            if (current >= 55296 && current <= 56319 && (i = i + 1) < length) {
                // The condition has already moved i to the low surrogate, so the i++ below steps
                // past the whole pair. A high surrogate at the very end makes the condition false
                // and is checked alone.
                low = charArray[i];
                isPair = true;
                // High surrogates 55356 to 55359 cover U+1F000..U+1FFFF. For example, the pair
                // 55357, 56832 gives 61*1024 + 65536 + 512 = 128512, and the char cast keeps
                // 128512 - 65536 = 62976, which lies in the 62790..63055 range, so the pair is
                // removed. Any other high surrogate is looked up as itself and matches no entry.
                codePoint = (current >= 55356 && current <= 55359)
                        ? (char) (((current - 55296) * 1024) + 65536 + (low - 56320))
                        : current;
            } else {
                codePoint = current;
            }
            // A matched pair is dropped as a whole; an unmatched one is copied back as its two
            // original units, not as the computed key.
            if (!emojiCodePoints.contains(codePoint)) {
                sb.append(current);
                if (isPair) {
                    sb.append(low);
                }
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * A null set is ignored; the int is narrowed to char, keeping its low 16 bits.
     */
    public static void addCodePoint(Set<Character> set, int i) {
        if (set == null) {
            return;
        }
        set.add((char) i);
    }

    /**
     * Adds every value from start to end inclusive; a start greater than end adds nothing.
     */
    public static void addCodePointRange(Set<Character> set, int start, int end) {
        if (set == null) {
            return;
        }
        while (start <= end) {
            addCodePoint(set, start);
            start++;
        }
    }
}
