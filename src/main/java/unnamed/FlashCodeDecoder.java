package unnamed;

import com.alrovik.shksdk.external.SetKeyFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.zip.CRC32;

/**
 * Codes of the flash key and the tones of the lock's answers.
 *
 * Flash codes 0-9 each stand for one colour of the colour table (colorName). 0 opens a sequence, 8
 * closes it, 9 separates fields, and 1-7 carry base-7 digits 0-6.
 *
 * The lock answers with tones in six bands (FrequencyBandIndex). A single tone in band n is the
 * base-6 digit n-1; the band pairs 1+6, 2+6 and 3+6 are "start/success", "flash" and "end/fail".
 * Its challenge is ten digits: random (4), key type (1: 0 door, 1 lift, 2 mailbox), lock code (3)
 * and a checksum (2): the sum of the first eight digits modulo 36.
 */
public class FlashCodeDecoder {

    public static final String[] COLOR_NAMES = {"WTE", "R", "G", "B", "O", "SB", "HC", "EP", "MSG", "DSB"};
    public static final String[] KEY_TYPES = {"door", "lift", "mailbox"};

    public static final int CODE_START = 0;
    public static final int CODE_END = 8;
    public static final int CODE_SEPARATOR = 9;
    public static final int FLASH_BASE = 7;
    public static final int TONE_BASE = 6;
    public static final int CHALLENGE_LENGTH = 10;
    // a tone counts once it was heard in this many frames in a row
    public static final int MIN_FRAMES = 2;
    // codes are valid for time windows of this many seconds
    public static final int TIME_WINDOW_SECONDS = 30;

    /** Name of the colour that shows flash code 0-9. */
    public String colorName(int code) {
        return COLOR_NAMES[code];
    }

    /**
     * For each lock its code (3 digits) and a one-time value of code and time window (4 digits),
     * locks separated by code 9.
     */
    public int[] buildTimedCodes(ArrayList<FlashChannel> locks, int epochSeconds) {
        ArrayList<Integer> codes = new ArrayList<Integer>();
        int timeWindow = epochSeconds / TIME_WINDOW_SECONDS;
        for (FlashChannel lock : locks) {
            if (!codes.isEmpty()) {
                codes.add(CODE_SEPARATOR);
            }
            appendDigits(codes, lock.getCode(), 3);
            appendDigits(codes, mix(String.valueOf(lock.getCode()), timeWindow) % pow(FLASH_BASE, 4), 4);
        }
        return toArray(codes);
    }

    /** One-time value of the key's password and the time window of timestamp, 8 digits. */
    public int[] buildPasswordCodes(String password, int timestamp) {
        ArrayList<Integer> codes = new ArrayList<Integer>();
        appendDigits(codes, mix(password, timestamp / TIME_WINDOW_SECONDS) % pow(FLASH_BASE, 8), 8);
        return toArray(codes);
    }

    /** Answer to a challenge: the lock's code (3 digits), 9, then a value of code and random (6 digits). */
    public int[] buildResponseCodes(FlashChannel lock, String random) {
        ArrayList<Integer> codes = new ArrayList<Integer>();
        appendDigits(codes, lock.getCode(), 3);
        codes.add(CODE_SEPARATOR);
        appendDigits(codes, mix(String.valueOf(lock.getCode()), random) % pow(FLASH_BASE, 6), 6);
        return toArray(codes);
    }

    /**
     * Set-key request for the fragment's lock. Model "T1" answers the challenge heard in history
     * (its random, the first four digits; null while there is none); other models send a value of
     * their serial number.
     */
    public int[] buildSequence(SetKeyFragment fragment, ArrayList<FrequencyPeak> history) {
        FlashChannel device = fragment.activity.device;
        String salt;
        if (device.model.equals("T1")) {
            String digits = symbolDigits(history);
            if (digits.length() < 4) {
                return null;
            }
            salt = digits.substring(0, 4);
        } else {
            salt = device.serialNumber;
        }
        return buildResponseCodes(device, salt);
    }

    /** The code of a lock as 3 flash digits, shown when its key has been set. */
    public int[] buildConfirmCodes(FlashChannel lock) {
        ArrayList<Integer> codes = new ArrayList<Integer>();
        appendDigits(codes, lock.getCode(), 3);
        return toArray(codes);
    }

    /** Symbol of the tone pair (x, y) in Hz, -1 for none; "" when it means nothing. */
    public String pairToSymbol(float x, float y) {
        int a = FrequencyBandIndex.bandOf(x);
        int b = FrequencyBandIndex.bandOf(y);
        if (a == -1) {
            return "";
        }
        if (b == -1 || b == a) {
            return String.valueOf(a - 1);
        }
        int low = Math.min(a, b);
        int high = Math.max(a, b);
        if (high == 6) {
            if (low == 1) {
                return "start/success";
            } else if (low == 2) {
                return "flash";
            } else if (low == 3) {
                return "end/fail";
            }
        }
        return "";
    }

    /** The digits of the tone runs heard long enough, in order. */
    public String symbolDigits(ArrayList<FrequencyPeak> peaks) {
        StringBuilder digits = new StringBuilder();
        for (FrequencyPeak peak : peaks) {
            if (peak.count < MIN_FRAMES) {
                continue;
            }
            String symbol = pairToSymbol(peak.x, peak.y);
            if (symbol.length() == 1) {
                digits.append(symbol);
            }
        }
        return digits.toString();
    }

    /** True when the ten challenge digits carry the right checksum. */
    public boolean isChallengeValid(String digits) {
        if (digits.length() != CHALLENGE_LENGTH) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            sum += digits.charAt(i) - '0';
        }
        return sum % (TONE_BASE * TONE_BASE) == Integer.parseInt(digits.substring(8, 10), TONE_BASE);
    }

    public static void appendDigits(ArrayList<Integer> codes, long value, int count) {
        int[] digits = new int[count];
        for (int i = count - 1; i >= 0; i--) {
            digits[i] = (int) (value % FLASH_BASE);
            value /= FLASH_BASE;
        }
        for (int digit : digits) {
            codes.add(digit + 1);
        }
    }

    public static long mix(String key, Object salt) {
        CRC32 crc = new CRC32();
        try {
            crc.update((key + ":" + salt).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return crc.getValue();
    }

    public static long pow(int base, int exponent) {
        long result = 1;
        for (int i = 0; i < exponent; i++) {
            result *= base;
        }
        return result;
    }

    public static int[] toArray(ArrayList<Integer> codes) {
        int[] result = new int[codes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = codes.get(i);
        }
        return result;
    }
}
