package bps.module.rpm.service.settings;

/**
 * Settings for RPM module.
 */
public class ModuleSettings {}
