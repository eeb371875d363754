/**
 * Stand-in for the unserved library MPAndroidChart (package com.github.mikephil.charting.components): only the
 * members this project calls.
 */
package com.github.mikephil.charting.components;

/**
 * The x axis. Its labels are drawn upright and at their entries (not centred between them).
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public float getLabelRotationAngle() {
        return 0f;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return false;
    }
}
