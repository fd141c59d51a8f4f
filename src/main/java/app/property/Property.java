/*
 * Names a value of type V read from objects of type T: subclasses implement get, and set throws
 * unless a subclass overrides it, so a property is read-only by default. FloatProperty builds on
 * it by overriding the boxed set.
 */
package app.property;

/**
 * Base class to describe a named property of a given type. This base class is used to build
 * {@link FloatProperty}, which adds a setter taking a primitive <code>float</code>.
 *
 * @param <T> The class on which the Property is declared.
 * @param <V> The type of the property.
 *
 */
public abstract class Property<T, V> {
  /**
   * The name of the property, as passed to the constructor.
   */
  public final String name;

  /**
   * Creates a named property.
   *
   * @param name     The name of the property.
   */
  public Property(Class<V> type, String name) {
    // Only the name is stored; set puts it into its error message.
    this.name = name;
  }


  /**
   * Returns the value of this property on the given <code>object</code>. The type parameter <code>V</code> will match the property's type, as specified in the constructor.
   *
   * @param object Object on which the property is to be called on.
   * @return The requested value.
   */
  @SuppressWarnings("unchecked")
  public abstract V get(T object);

  /**
   * Sets the <code>value</code> of this property on the given <code>object</code>. The type parameter <code>V</code> will match the property's type, as specified in the constructor.
   *
   * @param object Object on which the set method is to be called.
   * @param value  The value to set for this property.
   * @throws UnsupportedOperationException If the Property is read-only.
   */
  public void set(T object, V value) {
    // For a property named alpha the message reads "Property alpha is read-only".
    throw new UnsupportedOperationException("Property " + name + " is read-only");
  }
}
