package com.zensavo.security.checks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Decides whether the installed APK's signing certificate matches a known hash. It hashes the
 * first signer's certificate with SHA-256, turns the digest into uppercase hex and looks up the
 * package name in the primary table. Two listed package names may also match the secondary table.
 * Any exception leads to a result of "not tampered".
 */
public class SignatureChecker {
    private  static final HashMap<String, String> signatures = new PrimarySignatures();
    private  static final HashMap<String, String> alternateSignatures = new SecondarySignatures();

    public static boolean isSignatureTampered(Context context) {
        try {
            // API 28 added signingInfo. Older versions must use the signatures array requested
            // with GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);

                // Only the first signer is hashed, so an APK with several signers is judged by its
                // first one only.
                String sig = sha256Hex(packageInfo.signingInfo.getApkContentsSigners()[0].toByteArray());

                String packageName = context.getPackageName();
                // Only these two packages get a second accepted hash. Every other package must
                // match the primary table exactly.
                if (packageName.equals("com.teknosa.akademi.android") || packageName.equals("com.enocta.pladis")) {
                  if (sig.equals(signatures.get(packageName))) {
                    return false;
                  } else if (sig.equals(alternateSignatures.get(packageName))) {
                    return false;
                  }
                } else if (sig.equals(signatures.get(packageName))) {
                  return false;
                }
            } else {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

                // Same hash and lookup as the API 28 path above, using the certificate from the
                // older signatures array.
                String sig = sha256Hex(packageInfo.signatures[0].toByteArray());
                String packageName = context.getPackageName();
                if (packageName.equals("com.teknosa.akademi.android") || packageName.equals("com.enocta.pladis")) {
                  if (sig.equals(signatures.get(packageName))) {
                    return false;
                  } else if (sig.equals(alternateSignatures.get(packageName))) {
                    return false;
                  }
                } else if (sig.equals(signatures.get(packageName))) {
                  return false;
                }
            }
            // Reached whenever no lookup matched the computed hash.
            return true;
        } catch (Exception ignored) {
        }

        // Exceptions such as NameNotFoundException or a missing SHA-256 provider end up here, so
        // the method returns false instead of reporting tampering.
        return false;
    }

  /**
   * Produces two uppercase hex digits per byte, so n bytes give 2n characters. A SHA-256 digest
   * gives 64. The comparisons are case-sensitive, so stored hashes must use uppercase too.
   */
  public static String toHex(byte[] bytes) {
    final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      // Masking with 0xFF removes the sign extension. For example, byte -85 becomes 171, whose
      // high nibble 10 gives 'A' and low nibble 11 gives 'B'.
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }

  public static String sha256Hex(byte[] bytes) throws NoSuchAlgorithmException {
    // Throws NoSuchAlgorithmException if the platform has no SHA-256 provider, and the caller's
    // catch turns that into false.
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    md.update(bytes);
    return toHex(md.digest());
  }
}
