/*
 * Empty marker interface that declares no methods.
 */
package com.dalmebex.appietijdenv2.ui;

public interface BasePresenter {
}
