/*
 * Holds an id, type and name; the no-argument constructor sets 0, 0 and an empty name.
 */
package com.braritro.object;

public class BaseObject {
    public int Id;
    public int Type;
    public String Name;

    public BaseObject() {
        Id = 0;
        Type = 0;
        Name = "";
    }

    public BaseObject(int Id, int Type, String Name) {
        this.Id = Id;
        this.Type = Type;
        this.Name = Name;
    }
}
