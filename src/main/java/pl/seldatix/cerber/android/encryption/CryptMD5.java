/*
 * Hashes a string with MD5 and returns the digest as hex text, or null when no MD5 MessageDigest
 * is available.
 */
package pl.seldatix.cerber.android.encryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptMD5{
        public static String cryptWithMD5(String pass){

            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so non-ASCII input hashes according
                // to that charset.
                byte[] passBytes = pass.getBytes();
                md.reset();
                byte[] digested = md.digest(passBytes);
                StringBuffer sb = new StringBuffer();
                for(int i=0;i<digested.length;i++){
                    // Masking with 0xff widens the signed byte into 0 to 255, so byte -1 prints as
                    // ff rather than ffffffff.
                    sb.append(Integer.toHexString(0xff & digested[i]));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException ex) {
                return null;
            }
        }
}
