package common;

/**
 * Writes an amount in words the way a check prints it, with the centavos as a fraction of 100,
 * for example 1234.56 as "One Thousand Two Hundred Thirty-Four and 56/100".
 */
public class NumberToWordsConverter {

    private static final String[] ONES = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
        "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};
    private static final String[] SCALES = {"", " Thousand", " Million", " Billion", " Trillion"};

    /**
     * The amount is rounded to centavos first, so 10.005 reads "Ten and 01/100".
     */
    public static String convert(Double amount) {
        // amount must not be null, because it is unboxed. Rounding to whole centavos first keeps
        // the words and the fraction in step: 999.999 becomes 100000 cents, which reads "One
        // Thousand and 00/100".
        long cents = Math.round(amount * 100);
        long whole = cents / 100;
        String words = "";
        if (whole == 0) {
            words = ONES[0];
        }
        // Three-digit groups are taken from the right, and each is put with its scale in front of
        // the words built so far. Zero groups are skipped, so 1000005 gives "One Million Five".
        for (int scale = 0; whole > 0; scale++, whole /= 1000) {
            int group = (int) (whole % 1000);
            if (group > 0) {
                words = belowThousand(group) + SCALES[scale] + (words.isEmpty() ? "" : " " + words);
            }
        }
        return words + " and " + String.format("%02d", cents % 100) + "/100";
    }

    private static String belowThousand(int n) {
        String words = n >= 100 ? ONES[n / 100] + " Hundred" : "";
        n %= 100;
        if (n == 0) {
            return words;
        }
        // Below 20 a number is a single word; otherwise it is the tens word with a hyphenated
        // unit, so 45 gives "Forty-Five".
        String rest = n < 20 ? ONES[n] : TENS[n / 10] + (n % 10 > 0 ? "-" + ONES[n % 10] : "");
        return words.isEmpty() ? rest : words + " " + rest;
    }
}
