package reflection

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

/**
 * A member that can be invoked reflectively.
 */
interface Callable<M : Member> {
  /**
   * Returns the member that is called by this [Callable].
   */
  fun getMember(): M

  /**
   * The list of parameter types that this [Callable] can be called with.
   */
  fun getParameterTypes(): List<Type>

  /**
   * The return type of the member.
   */
  fun getReturnType(): Type

  /**
   * Calls the member that this [Callable] represents with the given arguments and returns
   * the result.
   */
  @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
  fun call(args: Array<Any?>): Any?

  /**
   * Verifies whether the number of arguments provided is the same as the number of arguments
   * expected. If they're not the same, an [IllegalArgumentException] is thrown.
   */
  object ArgumentChecker {
    // Lets callers reject a wrong argument count with a readable message before invoking the
    // member.
    fun <M : Member> checkArgumentCount(callable: Callable<M>, args: Array<Any?>) {
      // Only the count is compared, never the argument types. For example, two parameter types
      // with three args throws.
      if (callable.getParameterTypes().size != args.size) {
        throw IllegalArgumentException(
                "Callable expects ${callable.getParameterTypes().size} " +
                "arguments, but ${args.size} were provided.")
      }
    }
  }
}
