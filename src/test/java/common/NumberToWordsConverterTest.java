/*
 * Checks the words printed on a check for two amounts, one with a zero thousands group.
 */
package common;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The amount in words that a check prints.
 */
public class NumberToWordsConverterTest {

    @Test
    public void wholeAmountAndCentavos() {
        // The centavos are printed as two digits over 100, so .05 becomes 05/100.
        assertEquals("One Thousand Two Hundred Thirty-Four and 56/100", NumberToWordsConverter.convert(1234.56));
        assertEquals("Two Million Fifteen and 05/100", NumberToWordsConverter.convert(2000015.05));
    }
}
