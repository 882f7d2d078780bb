package com.jaldebex.gashelper.entity;

import java.io.Serializable;

/**
 * Has no fields or methods, so any instance carries no data.
 */
public class InstructionsMessageRequestBean implements Serializable {
}
