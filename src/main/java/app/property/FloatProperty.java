/*
 * Float-typed property whose subclasses implement get and the primitive set; the boxed set is
 * overridden to unbox and forward to it, so callers may use either form.
 */
package app.property;

/**
 * A type-specific variant of {@link Property} for properties of type <code>float</code>.
 *
 * @param <T> The class on which the Property is declared.
 *
 * @see Float
 * @see Property
 */
public abstract class FloatProperty<T> extends Property<T, Float> {
  /**
   * Creates a named property.
   *
   * @param name     The name of the property.
   */
  public FloatProperty(String name) {
    // Float.class is passed as the type; a null boxed value fails when unboxed in the boxed set.
    super(Float.class, name);
  }

  /**
   * Sets the <code>value</code> of this property on the given <code>object</code>.
   *
   * @param object Object on which the set method is to be called.
   * @param value  The value to set for this property.
   */
  public abstract void set(T object, float value);

  /**
   * Unboxes the <code>value</code> and passes it to {@link #set(Object, float)}.
   *
   * @param object Object on which the set method is to be called.
   * @param value  The value to set for this property.
   */
  @Override
  public void set(T object, Float value) {
    set(object, value.floatValue());
  }
}
