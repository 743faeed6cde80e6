/*
 * Sets up the Guice bindings for the USE language runtime: grammar access, ANTLR parser and lexer,
 * serializer, validator, scoping, naming, index containers and generator. The inherited configure
 * method loads the properties resource first. It then lets the base module call each bind, provide
 * and configure method reflectively, so every binding here comes from a method with one of those
 * prefixes rather than from an explicit call list. A subclass can override any single method to
 * replace that one binding.
 */
package modelConverter.use_language;

import com.google.inject.Binder;
import com.google.inject.Provider;
import com.google.inject.name.Names;

import java.util.Properties;

import modelConverter.use_language.generator.USEGenerator;
import modelConverter.use_language.parser.antlr.USEAntlrTokenFileProvider;
import modelConverter.use_language.parser.antlr.USEParser;
import modelConverter.use_language.parser.antlr.internal.InternalUSELexer;
import modelConverter.use_language.scoping.USEScopeProvider;
import modelConverter.use_language.serializer.USESemanticSequencer;
import modelConverter.use_language.serializer.USESyntacticSequencer;
import modelConverter.use_language.services.USEGrammarAccess;
import modelConverter.use_language.validation.USEConfigurableIssueCodesProvider;
import modelConverter.use_language.validation.USEValidator;

import org.eclipse.xtext.Constants;
import org.eclipse.xtext.IGrammarAccess;
import org.eclipse.xtext.generator.IGenerator2;
import org.eclipse.xtext.naming.DefaultDeclarativeQualifiedNameProvider;
import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.eclipse.xtext.parser.IParser;
import org.eclipse.xtext.parser.ITokenToStringConverter;
import org.eclipse.xtext.parser.antlr.AntlrTokenDefProvider;
import org.eclipse.xtext.parser.antlr.AntlrTokenToStringConverter;
import org.eclipse.xtext.parser.antlr.IAntlrTokenFileProvider;
import org.eclipse.xtext.parser.antlr.ITokenDefProvider;
import org.eclipse.xtext.parser.antlr.Lexer;
import org.eclipse.xtext.parser.antlr.LexerBindings;
import org.eclipse.xtext.parser.antlr.LexerProvider;
import org.eclipse.xtext.resource.IContainer;
import org.eclipse.xtext.resource.IResourceDescriptions;
import org.eclipse.xtext.resource.containers.IAllContainersState;
import org.eclipse.xtext.resource.containers.ResourceSetBasedAllContainersStateProvider;
import org.eclipse.xtext.resource.containers.StateBasedContainerManager;
import org.eclipse.xtext.resource.impl.ResourceDescriptionsProvider;
import org.eclipse.xtext.resource.impl.ResourceSetBasedResourceDescriptions;
import org.eclipse.xtext.scoping.IGlobalScopeProvider;
import org.eclipse.xtext.scoping.IScopeProvider;
import org.eclipse.xtext.scoping.IgnoreCaseLinking;
import org.eclipse.xtext.scoping.impl.AbstractDeclarativeScopeProvider;
import org.eclipse.xtext.scoping.impl.DefaultGlobalScopeProvider;
import org.eclipse.xtext.scoping.impl.ImportedNamespaceAwareLocalScopeProvider;
import org.eclipse.xtext.serializer.ISerializer;
import org.eclipse.xtext.serializer.impl.Serializer;
import org.eclipse.xtext.serializer.sequencer.ISemanticSequencer;
import org.eclipse.xtext.serializer.sequencer.ISyntacticSequencer;
import org.eclipse.xtext.service.DefaultRuntimeModule;
import org.eclipse.xtext.service.SingletonBinding;
import org.eclipse.xtext.validation.ConfigurableIssueCodesProvider;

@SuppressWarnings("restriction")
public abstract class AbstractUSERuntimeModule extends DefaultRuntimeModule {
	/**
	 * Stays null until configure runs, and is read by configureFileExtensions to decide whether
	 * the default extension is needed.
	 */
	protected Properties properties = null;

	@Override
	public void configure(Binder binder) {
		// This must run before super.configure, because the base call is what invokes
		// configureFileExtensions, which reads this field; with the order reversed the default
		// extension would always be bound.
		properties = tryBindProperties(binder, "modelConverter/use_language/USE.properties");
		super.configure(binder);
	}
	
	public void configureLanguageName(Binder binder) {
		binder.bind(String.class)
			.annotatedWith(Names.named(Constants.LANGUAGE_NAME))
			.toInstance("modelConverter.use_language.USE");
	}
	
	public void configureFileExtensions(Binder binder) {
		// The default extension is bound only when no properties were loaded or they have no
		// file-extensions entry, so a value supplied by the properties resource takes precedence
		// and is not bound a second time.
		if (properties == null || properties.getProperty(Constants.FILE_EXTENSIONS) == null)
			binder.bind(String.class)
				.annotatedWith(Names.named(Constants.FILE_EXTENSIONS))
				.toInstance("use");
	}
	
	/**
	 * Uses the loader of the runtime class of this instance, so a subclass loaded elsewhere
	 * reports its own loader.
	 */
	public ClassLoader bindClassLoaderToInstance() {
		return getClass().getClassLoader();
	}
	
	public Class<? extends IGrammarAccess> bindIGrammarAccess() {
		return USEGrammarAccess.class;
	}
	
	public Class<? extends ISemanticSequencer> bindISemanticSequencer() {
		return USESemanticSequencer.class;
	}
	
	public Class<? extends ISyntacticSequencer> bindISyntacticSequencer() {
		return USESyntacticSequencer.class;
	}
	
	public Class<? extends ISerializer> bindISerializer() {
		return Serializer.class;
	}
	
	public Class<? extends IParser> bindIParser() {
		return USEParser.class;
	}
	
	public Class<? extends ITokenToStringConverter> bindITokenToStringConverter() {
		return AntlrTokenToStringConverter.class;
	}
	
	public Class<? extends IAntlrTokenFileProvider> bindIAntlrTokenFileProvider() {
		return USEAntlrTokenFileProvider.class;
	}
	
	public Class<? extends Lexer> bindLexer() {
		return InternalUSELexer.class;
	}
	
	public Class<? extends ITokenDefProvider> bindITokenDefProvider() {
		return AntlrTokenDefProvider.class;
	}
	
	/**
	 * The provider hands out lexer instances of InternalUSELexer; the RUNTIME-named Lexer binding
	 * below resolves to the same class.
	 */
	public Provider<? extends InternalUSELexer> provideInternalUSELexer() {
		return LexerProvider.create(InternalUSELexer.class);
	}
	
	public void configureRuntimeLexer(Binder binder) {
		binder.bind(Lexer.class)
			.annotatedWith(Names.named(LexerBindings.RUNTIME))
			.to(InternalUSELexer.class);
	}
	
	/**
	 * As an eager singleton, one validator instance is created when the injector is built rather
	 * than on first lookup.
	 */
	@SingletonBinding(eager=true)
	public Class<? extends USEValidator> bindUSEValidator() {
		return USEValidator.class;
	}
	
	public Class<? extends ConfigurableIssueCodesProvider> bindConfigurableIssueCodesProvider() {
		return USEConfigurableIssueCodesProvider.class;
	}
	
	public Class<? extends IScopeProvider> bindIScopeProvider() {
		return USEScopeProvider.class;
	}
	
	/**
	 * The named delegate is what a declarative scope provider such as USEScopeProvider falls back
	 * to for references it does not scope itself; this one also honours imported namespaces.
	 */
	public void configureIScopeProviderDelegate(Binder binder) {
		binder.bind(IScopeProvider.class)
			.annotatedWith(Names.named(AbstractDeclarativeScopeProvider.NAMED_DELEGATE))
			.to(ImportedNamespaceAwareLocalScopeProvider.class);
	}
	
	public Class<? extends IGlobalScopeProvider> bindIGlobalScopeProvider() {
		return DefaultGlobalScopeProvider.class;
	}
	
	/**
	 * False keeps cross-reference linking case-sensitive, so a reference must match the declared
	 * name exactly.
	 */
	public void configureIgnoreCaseLinking(Binder binder) {
		binder.bindConstant()
			.annotatedWith(IgnoreCaseLinking.class)
			.to(false);
	}
	
	public Class<? extends IQualifiedNameProvider> bindIQualifiedNameProvider() {
		return DefaultDeclarativeQualifiedNameProvider.class;
	}
	
	/**
	 * Container visibility is computed from a state object, which the next binding derives from
	 * the current resource set.
	 */
	public Class<? extends IContainer.Manager> bindIContainer$Manager() {
		return StateBasedContainerManager.class;
	}
	
	public Class<? extends IAllContainersState.Provider> bindIAllContainersState$Provider() {
		return ResourceSetBasedAllContainersStateProvider.class;
	}
	
	/**
	 * Both the plain index and the persisted index are built from the resources in the current
	 * resource set, so references resolve only to files loaded into that set.
	 */
	public void configureIResourceDescriptions(Binder binder) {
		binder.bind(IResourceDescriptions.class).to(ResourceSetBasedResourceDescriptions.class);
	}
	
	public void configureIResourceDescriptionsPersisted(Binder binder) {
		binder.bind(IResourceDescriptions.class)
			.annotatedWith(Names.named(ResourceDescriptionsProvider.PERSISTED_DESCRIPTIONS))
			.to(ResourceSetBasedResourceDescriptions.class);
	}
	
	/**
	 * Code generation for parsed USE models is handled by USEGenerator.
	 */
	public Class<? extends IGenerator2> bindIGenerator2() {
		return USEGenerator.class;
	}
	
	
}
