package unnamed;

import com.alrovik.shksdk.external.UnlockKeyFragment;

/**
 * Runs on the UI thread for one reported tone pair (x, y) and moves the unlock on: wait for the
 * lock's "start/success", collect its challenge digits until "flash", answer with the flash
 * sequence of the matching lock, then take the lock's "start/success" or "end/fail" as the result.
 */
public class UnlockKeyTouchTask implements Runnable {
    public final UnlockKeyFragment fragment;
    public final float x;
    public final float y;

    public UnlockKeyTouchTask(UnlockKeyFragment fragment, float x, float y) {
        this.fragment = fragment;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        String symbol = fragment.keyGenerator.pairToSymbol(x, y);

        // The sequence has been flashed; the lock's answer decides.
        if (fragment.finished) {
            if (fragment.cancelled) {
                return;
            }
            if (symbol.equals("start/success")) {
                fragment.unlockSuccess = true;
            } else if (symbol.equals("end/fail")) {
                fragment.unlockSuccess = false;
            } else {
                return;
            }
            UnlockKeyFragment.onUnlockResult(fragment);
            return;
        }

        // Until the lock announces itself every tone is ignored.
        if (!fragment.ready) {
            if (symbol.equals("start/success")) {
                fragment.ready = true;
            }
            return;
        }

        if (fragment.running) {
            return;
        }

        if (symbol.equals("end/fail")) {
            fragment.resetState();
            return;
        }

        if (symbol.equals("flash")) {
            String digits = fragment.keyGenerator.symbolDigits(fragment.keyItems);
            boolean valid = fragment.keyGenerator.isChallengeValid(digits);
            if (!valid) {
                fragment.showKeyInfo(digits, "", -1, "", false);
                fragment.resetState();
                return;
            }
            String random = digits.substring(0, 4);
            int typeIndex = digits.charAt(4) - '0';
            String type = typeIndex < FlashCodeDecoder.KEY_TYPES.length ? FlashCodeDecoder.KEY_TYPES[typeIndex] : "";
            int id = Integer.parseInt(digits.substring(5, 8), FlashCodeDecoder.TONE_BASE);
            fragment.showKeyInfo(random, type, id, digits.substring(8, 10), true);

            // Only a lock of this screen's list and of the selected key type is answered.
            FlashChannel lock = null;
            for (FlashChannel channel : fragment.activity.lockList) {
                if (channel.getCode() == id) {
                    lock = channel;
                    break;
                }
            }
            if (lock == null || !type.equals(fragment.activity.selectedType)) {
                fragment.resetState();
                return;
            }
            LiveEasyUtil.selectedLock = lock;
            fragment.keySequence = fragment.keyGenerator.buildResponseCodes(lock, random);
            fragment.running = true;
            fragment.currentKey = 0;
            fragment.flashColor(fragment.keyGenerator.colorName(fragment.currentKey));
            fragment.startKeyStepping();
            return;
        }

        // collect the challenge digits
        if (x == -1 && y == -1) {
            return;
        }
        FrequencyPeak peak = new FrequencyPeak();
        peak.x = x;
        peak.y = y;
        peak.index = fragment.keyItems.size();
        // A report in the same bands as the last run only lengthens that run.
        if (fragment.keyItems.size() != 0
                && FrequencyPeak.bucket(fragment.keyItems.get(fragment.keyItems.size() - 1).x) == FrequencyPeak.bucket(x)
                && FrequencyPeak.bucket(fragment.keyItems.get(fragment.keyItems.size() - 1).y) == FrequencyPeak.bucket(y)) {
            fragment.keyItems.get(fragment.keyItems.size() - 1).count++;
        } else {
            peak.count = 1;
            fragment.keyItems.add(peak);
        }
    }
}
