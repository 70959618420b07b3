/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 text. The one-argument methods pass the class key to the two-argument forms, and the
 * output of encrypt is the input decrypt expects. Both check the key before building a cipher.
 */
package com.cyviria.utils.aes;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description: AES编解码
 */
public class AESUtil {

    /**
     * The default key . Must be 16 characters.
     */
    private static final String KEY = "YOUR_16_BYTE_KEY";

    /**
     * Decrypt using default key.
     *
     * @param message The encrypted message.
     * @return The original clear text message.
     * @throws Exception
     */
    public static String decrypt(String message) throws Exception {
        return decrypt(message, KEY);
    }

    /**
     * Decrypt using input key.
     *
     * @param message The encrypted message.
     * @param key     The key used for decryption.
     * @return The original clear text message.
     * @throws Exception
     */
    public static String decrypt(String message, String key) throws Exception {
        String ret = null;
        // A null key or one that is not 16 characters only prints a message and returns null, with
        // no exception thrown.
        if (key == null) {
            System.out.print("Key is null");
        } else if (key.length() != 16) {
            System.out.print("Key size is wrong.");
        } else {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ASCII"),
                    "AES");
            // The IV is built from the same key bytes, so it matches the one encrypt used, and a
            // 16-byte key meets the 16-byte block size CBC needs for its IV.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // doFinal removes the padding and throws if the key or the data does not match what
            // encrypt produced.
            byte[] encrypted = Base64.decode(message, Base64.DEFAULT);
            ret = new String(cipher.doFinal(encrypted));
        }
        return ret;
    }

    /**
     * Encrypt using default key.
     *
     * @param message The message to be encrypted.
     * @return The encrypted message.
     * @throws Exception
     */
    public static String encrypt(String message) throws Exception {
        return encrypt(message, KEY);
    }

    /**
     * Encrypt using input key.
     *
     * @param message The message to be encrypted.
     * @param key     The key used for encryption. Key length must be 16 characters.
     * @return The encrypted message.
     * @throws Exception
     */
    public static String encrypt(String message, String key) throws Exception {
        String ret = null;
        if (key == null) {
            System.out.print("Key is null");
        } else if (key.length() != 16) {
            System.out.print("Key size is wrong.");
        } else {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // Example: a 5-byte message pads to one 16-byte block, which Base64 turns into 24
            // characters plus the line break that DEFAULT appends.
            byte[] encrypted = cipher.doFinal(message.getBytes());
            ret = new String(Base64.encode(encrypted, Base64.DEFAULT));
        }
        return ret;
    }

}
