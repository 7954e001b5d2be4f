/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.zalvelin.apiandmodels.model;

import java.io.Serializable;

public class ConsultationServiceModel implements Serializable {
}
