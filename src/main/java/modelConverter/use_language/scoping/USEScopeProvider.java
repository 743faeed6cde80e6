package modelConverter.use_language.scoping;

import modelConverter.use_language.use.OperationContext;
import modelConverter.use_language.use.UsePackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.Scopes;

public class USEScopeProvider extends AbstractUSEScopeProvider {

	@Override
	public IScope getScope(EObject context, EReference reference) {
		// The delegate only offers operations qualified by their class, but a pre/post context
		// names the operation alone after its class.
		if (reference == UsePackage.Literals.OPERATION_CONTEXT__OPERATION)
			return Scopes.scopeFor(((OperationContext) context).getType().getOperations());
		return super.getScope(context, reference);
	}
}
