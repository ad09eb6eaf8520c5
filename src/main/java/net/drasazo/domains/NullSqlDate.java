/*
 * An empty java.util.Date subclass that adds no state or behaviour.
 */
package net.drasazo.domains;

import java.util.Date;

public class NullSqlDate extends Date{
}
