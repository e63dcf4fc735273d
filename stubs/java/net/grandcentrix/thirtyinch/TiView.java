// Stand-in for ThirtyInch's TiView (not served here): the marker type of a presenter's view.
package net.grandcentrix.thirtyinch;

public interface TiView {
}
