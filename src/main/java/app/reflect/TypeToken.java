package app.reflect;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
  final Class<? super T> rawType;
  final Type type;
  final int typeHash;

  /**
   * Constructs a new type literal. Derives represented class from type
   * parameter.
   *
   * <p>Clients create an empty anonymous subclass. Doing so embeds the type
   * parameter in the anonymous class's type hierarchy so we can reconstitute it
   * at runtime despite erasure.</p>
   */
  @SuppressWarnings("unchecked")
  protected TypeToken() {
    // The type argument is read from the anonymous subclass's generic superclass, so a token made
    // without a subclass cannot recover it.
    this.type = getSuperclassTypeArgument(getClass());
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
    // The hash is computed once; hashCode returns this cached value, so the type must not change
    // after construction.
    this.typeHash = type.hashCode();
  }

  /**
   * Creates a token for the given type.
   */
  TypeToken(Type type) {
    this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.typeHash = this.type.hashCode();
  }

  /**
   * Returns the type from the superclass's type parameter.
   */
  static Type getSuperclassTypeArgument(Class<?> subclass) {
    Type superclass = subclass.getGenericSuperclass();
    // A raw subclass such as "new TypeToken() {}" has a plain Class superclass with no type
    // argument to read.
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    ParameterizedType parameterized = (ParameterizedType) superclass;
    // Only the first type argument is used; TypeToken declares exactly one.
    return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
  }

  /**
   * Returns an instance representing the given class.
   */
  public static <T> TypeToken<T> get(Class<T> type) {
    return new TypeToken<T>(type);
  }

  /** Returns an instance representing the given type. */
  public static TypeToken<?> get(Type type) {
    return new TypeToken<Object>(type);
  }

  /** Returns an instance representing a parameterized type. */
  public static TypeToken<?> getParameterized(Type rawType, Type... typeArguments) {
    // A null owner is passed, so the result carries no enclosing type.
    return new TypeToken<Object>($Gson$Types.newParameterizedTypeWithOwner(null, rawType, typeArguments));
  }

  /** Returns the raw (non-generic) type for this type. */
  public final Class<? super T> getRawType() {
    return rawType;
  }

  /** Gets underlying {@code Type} instance. */
  public final Type getType() {
    return type;
  }

  @Override public final int hashCode() {
    return this.typeHash;
  }

  @Override public final boolean equals(Object o) {
    // Equality compares the wrapped types structurally, so tokens built by different constructors
    // for the same type are equal.
    return o instanceof TypeToken<?> && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
  }

  @Override public final String toString() {
    return $Gson$Types.typeToString(type);
  }
}
