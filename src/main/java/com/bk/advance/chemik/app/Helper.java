/*
 * Pairs a display name with the compound it stands for; the DAO returns these as suggestions for
 * the compound being typed.
 */
package com.bk.advance.chemik.app;

public class Helper {
    private final String name;
    private final ComponentComposite compound;

    public Helper(String name, ComponentComposite compound) {
        this.name = name;
        this.compound = compound;
    }

    public ComponentComposite getCompound() {
        return compound;
    }

    public String getName() {
        return name;
    }
}
