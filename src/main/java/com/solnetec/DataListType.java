/*
 * Two list kinds, Manpower and ConsumingMaterials, with no fields or behaviour of their own.
 */
package com.solnetec;

public enum DataListType {
    Manpower,
    ConsumingMaterials;
}
