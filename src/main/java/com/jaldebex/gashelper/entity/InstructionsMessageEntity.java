/*
 * Declares no fields or methods; it only marks the type Serializable.
 */
package com.jaldebex.gashelper.entity;

import java.io.Serializable;

public class InstructionsMessageEntity implements Serializable {
}
