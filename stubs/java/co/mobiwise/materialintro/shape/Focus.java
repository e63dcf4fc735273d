// Stand-in for MaterialIntroView's focus size (not served here); the stand-in draws no focus.
package co.mobiwise.materialintro.shape;

public enum Focus {
    NORMAL
}
