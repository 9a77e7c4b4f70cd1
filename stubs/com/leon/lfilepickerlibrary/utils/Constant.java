// Small working replacement for LFilePicker's constants: the result extra holding the paths.
package com.leon.lfilepickerlibrary.utils;

public final class Constant {
    /** Extra of the result intent: ArrayList<String> of file paths. */
    public static final String RESULT_INFO = "paths";

    private Constant() {
    }
}
