/*
 * Saves accounts with UserStorage into files/users.xml of Robolectric's application. It then reads
 * both the raw file and the list UserStore.loadUsers gives back. EncryptUtils and UserInfo
 * equality are checked on their own.
 */
package com.quamevo.zcsdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.quamevo.zcsdk.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    @Test
    public void savedAccountsAreEncryptedAndComeBackNewestFirstEvenMonthsApart() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // 30L keeps the product long: 30 days are 2,592,000,000 ms, more than an int holds.
        long days30 = 30L * 24 * 3600 * 1000;
        // The last argument is a millisecond time; ann's lies 30 days before bob's.
        UserStorage.saveUser(ctx, new UserInfo("ann", "pw-ann", "10001", "s1", "k1", String.valueOf(now - days30)), false);
        UserStorage.saveUser(ctx, new UserInfo("bob", "pw-bob", "10002", "s2", "k2", String.valueOf(now)), false);

        byte[] raw = Files.readAllBytes(new File(ctx.getFilesDir(), "users.xml").toPath());
        // ISO-8859-1 maps every byte to one char, so a plain <user tag would show; its absence
        // means the XML is not stored in the clear.
        assertFalse(new String(raw, StandardCharsets.ISO_8859_1).contains("<user"));

        List<UserInfo> users = UserStore.loadUsers(ctx);
        // Newest first: bob, saved with the later time, comes before ann, and ann's fields decrypt
        // back to what was saved.
        assertEquals("bob", users.get(0).getOpenId());
        assertEquals("pw-ann", users.get(1).getAccessToken());
        assertEquals("s1", users.get(1).getEmail());

        // sortUsers puts a reversed list back in newest-first order.
        Collections.reverse(users);
        assertEquals("bob", UserStorage.sortUsers(users).get(0).getOpenId());
    }

    @Test
    public void anEmptyUsersFileGivesWayToTheNextSavedAccount() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Files.write(new File(ctx.getFilesDir(), "users.xml").toPath(), new byte[0]); // a write cut short
        UserStorage.saveUser(ctx, new UserInfo("ann", "pw-ann", "10001", "s1", "k1", "1"), false);
        // The empty file does not stop the save, and ann reads back first.
        assertEquals("ann", UserStore.loadUsers(ctx).get(0).getOpenId());
    }

    @Test
    public void textUnderAnotherKeyDecryptsToNothing() {
        // Text encrypted under one key decrypts to an empty string under another, rather than to
        // garbage or an exception.
        assertEquals("", EncryptUtils.decryptFromHex("BBBBBBBBBBBBBBBB", EncryptUtils.encryptToHex("AAAAAAAAAAAAAAAA", "pw-ann")));
    }

    @Test
    public void infosWithoutOpenIdOrTokenCompareAndHash() {
        UserInfo guest = new UserInfo("10001", "s1", "k1");
        // An info without open id differs from one that has it, while two equal guests hash alike,
        // so the set keeps one.
        assertFalse(guest.equals(new UserInfo("ann", "10001", "s1", "k1")));
        assertEquals(1, new HashSet<UserInfo>(Arrays.asList(guest, new UserInfo("10001", "s1", "k1"))).size());
    }
}
