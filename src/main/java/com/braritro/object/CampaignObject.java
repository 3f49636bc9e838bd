/*
 * Holds one campaign entry's name, package and icon strings from the config JSON.
 */
package com.braritro.object;

public class CampaignObject {
    public String Name;
    public String Package;
    public String Icon;

    public CampaignObject(String Name, String Package, String Icon) {
        this.Name = Name;
        this.Package = Package;
        this.Icon = Icon;
    }
}
