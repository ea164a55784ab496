package com.fendador.mobiledisplaysdk.profilemanager;

/**
 * Settings used when building a display profile.
 */
public final class DisplayProfileSettings {
    // Whitepoint setting of profile to build
    private WhitePoint illuminant = WhitePoint.D65;

    // Specify whether to include black point compensation in the profile
    private boolean blackPointCompensation = false;

    // Specify the version for the profile being built.
    private ProfileVersion version = null;

    // Record of the last error
    ProfileRecord lastError;

    // Ambient light record to track; none unless ambient compensation is wanted
    public ProfileRecord ambientRecord;

    /**
     * Constructs a display profile settings object with default parameters.
     * Default: D65 | no black point compensation | version 4
     */
    public DisplayProfileSettings() {
        this.illuminant = WhitePoint.D65;
        this.blackPointCompensation = false;
        this.version = ProfileVersion.VERSION_4;
    }

    /**
     * Constructs a display profile settings object with the specified illuminant.
     *
     * @param illuminant The white point for the profile
     */
    public DisplayProfileSettings(WhitePoint illuminant) {
        // The illuminant is stored as given, including null.
        this.illuminant = illuminant;
        this.blackPointCompensation = false;
        this.version = ProfileVersion.VERSION_4;
    }

    /**
     * Copy constructor; it also carries over lastError.
     */
    DisplayProfileSettings(DisplayProfileSettings other) {
        this.illuminant = other.illuminant;
        this.blackPointCompensation = other.blackPointCompensation;
        this.lastError = other.lastError;
        this.ambientRecord = other.ambientRecord;
        this.version = other.version;
    }

    /**
     * Gets the target version of the display profile.
     */
    public final ProfileVersion getVersion() {
        return this.version;
    }

    /**
     * Gets the illuminant of the {@link DisplayProfileSettings} instance.
     *
     * @return The WhitePoint value of the DisplayProfileSettings instance.
     */
    public final WhitePoint getIlluminant() {
        return this.illuminant;
    }

    /**
     * Indicates whether the profile compensates for ambient light, which it does while an ambient
     * record is tracked.
     */
    public final boolean isUsingAmbientCompensation() {
        return this.ambientRecord != null;
    }

    /**
     * Indicates whether the light sensor feeds the ambient record.
     */
    public final boolean isSensorEnabled() {
        return this.ambientRecord != null;
    }

    /**
     * Indicates whether black point compensation is enabled for the {@link DisplayProfileSettings} instance.
     *
     * @return True if black point compensation is enabled; False otherwise.
     */
    public final boolean isBlackPointCompensation() {
        return this.blackPointCompensation;
    }

    /**
     * Compares only illuminant and black point compensation. Settings that differ only in version
     * or lastError are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof DisplayProfileSettings &&
                (((DisplayProfileSettings) obj).illuminant == illuminant) &&
                (((DisplayProfileSettings) obj).blackPointCompensation == blackPointCompensation);
    }
}
