/*
 * Maps two package names to a second accepted signing-certificate hash each. SignatureChecker
 * compares its SHA-256 hex output against these entries.
 */
package com.zensavo.security.checks;

import java.util.HashMap;

/**
 * The instance initializer fills the map, so each new instance holds both entries.
 */
class SecondarySignatures extends HashMap<String, String> {
  {
    put("com.teknosa.akademi.android", "708FE5AEAA2737B3E2463669CD8C294C01D5F55A120CBAD55087B03DCCF4564C");
    put("com.enocta.pladis", "059FF3FAC472E94A1DECCAC7045C27B4CFAA9BBB8BF7E84E384A9FF9DB2D1BAF");
  }
}
