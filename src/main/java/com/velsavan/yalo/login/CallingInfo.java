/*
 * Plain holder of three public string identifiers; @Keep stops code shrinkers from removing it.
 */
package com.velsavan.yalo.login;

import androidx.annotation.Keep;

@Keep
public class CallingInfo {
    public String mCallUid;
    public String mAnswerUid;
    public String mCid;
}
