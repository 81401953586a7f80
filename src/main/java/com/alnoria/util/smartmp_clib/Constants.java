/*
 * Empty final holder class that declares no constants or other members.
 */
package com.alnoria.util.smartmp_clib;

public final class Constants {
}
