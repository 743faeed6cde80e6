package modelConverter.use_language;

/** The language's Guice module: the generated bindings are all it needs. */
public class USERuntimeModule extends AbstractUSERuntimeModule {
}
