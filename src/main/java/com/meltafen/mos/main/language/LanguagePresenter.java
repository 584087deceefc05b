/*
 * Presenter with no behaviour of its own; it only fills the MVP base class type for the language
 * screen.
 */
package com.meltafen.mos.main.language;

import com.meltafen.mos.base.BasePresenter;

public class LanguagePresenter extends BasePresenter<LanguageContract.View> implements LanguageContract.Presenter {
}
