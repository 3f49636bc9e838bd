/*
 * Holds one menu entry's type and name, built from the config's menu array.
 */
package com.braritro.object;

public class MenuObject extends BaseObject {
    public int Type;
    public String Name;

    public MenuObject(int Type, String Name) {
        this.Type = Type;
        this.Name = Name;
    }
}
