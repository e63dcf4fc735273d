// Stand-in for MaterialIntroView's focus gravity (not served here); the stand-in draws no focus.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    LEFT,
    CENTER
}
