package com.seltedor.mi10launcher.locker;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the pattern grid and the pattern format of the saved state: one digit a dot,
 * row * 3 + column.
 */
public final class LockPatternUtils {
    private LockPatternUtils() {
    }

    /** No setting hides the drawn path, so it always shows. */
    public static boolean isStealthModeEnabled() {
        return false;
    }

    /** No setting turns it off, so each dot reached gives haptic feedback. */
    public static boolean isTactileFeedbackEnabled() {
        return true;
    }

    public static String patternToString(List pattern) {
        StringBuilder builder = new StringBuilder();
        for (Object item : pattern) {
            Cell cell = (Cell) item;
            // Row 1, column 2 gives 5; the full top row left to right gives "012".
            builder.append(cell.row * 3 + cell.column);
        }
        return builder.toString();
    }

    public static List stringToPattern(String string) {
        List pattern = new ArrayList();
        for (int i = 0; i < string.length(); i++) {
            // Only the digits 0 to 8 map to a dot; any other character makes Cell.of throw. An
            // empty string gives an empty pattern.
            int index = string.charAt(i) - '0';
            pattern.add(Cell.of(index / 3, index % 3));
        }
        return pattern;
    }
}
