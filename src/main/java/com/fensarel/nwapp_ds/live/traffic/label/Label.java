package com.fensarel.nwapp_ds.live.traffic.label;

/**
 * The legend tag of one chart series: its name and the colour of its swatch.
 */
public class Label {

    private String name;
    private int color;

    public Label(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
