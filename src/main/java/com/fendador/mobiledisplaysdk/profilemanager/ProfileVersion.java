/*
 * Profile versions a DisplayProfileSettings can target, each with an integer code.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

public enum ProfileVersion {
    VERSION_2(240),
    VERSION_4(430);

    int code;

    ProfileVersion(int code) {
        this.code = code;
    }
}
