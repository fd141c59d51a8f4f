/*
 * Declares an empty public class with only its implicit no-argument constructor.
 */
package app.res;

public class Placeholder {
}
