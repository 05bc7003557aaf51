/*
 * Checks isEmail and isPhone against valid inputs and near misses.
 */
package com.teldavio.xnsapp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilsTest {

    @Test
    public void anEmailNeedsOneAtAndADottedDomain() {
        assertTrue(ValidateUtils.isEmail("bride.li@mail.example.com"));
        // A bare domain without a dot, a doubled @, a space or null all fail, while dots in both
        // parts pass.
        assertFalse(ValidateUtils.isEmail("bride@example"));
        assertFalse(ValidateUtils.isEmail("bride@@example.com"));
        assertFalse(ValidateUtils.isEmail("bri de@example.com"));
        assertFalse(ValidateUtils.isEmail(null));
    }

    @Test
    public void aPhoneIsElevenDigitsStartingThirteenToNineteen() {
        assertTrue(ValidateUtils.isPhone("13812345678"));
        assertTrue(ValidateUtils.isPhone("19912345678"));
        // The second digit must be 3 to 9, so a number starting 12 fails, as do ten digits, twelve
        // digits and a letter.
        assertFalse(ValidateUtils.isPhone("12812345678"));
        assertFalse(ValidateUtils.isPhone("1381234567"));
        assertFalse(ValidateUtils.isPhone("138123456789"));
        assertFalse(ValidateUtils.isPhone("1381234567a"));
    }
}
