package modelConverter.use_language.validation;

import java.util.HashSet;
import java.util.Set;

import modelConverter.use_language.use.ClassDef;
import modelConverter.use_language.use.Multiplicity;
import modelConverter.use_language.use.UsePackage;

import org.eclipse.xtext.validation.Check;

/** The language's own rules; unique names come from the composed NamesAreUniqueValidator. */
public class USEValidator extends AbstractUSEValidator {

	@Check
	public void checkBounds(Multiplicity multiplicity) {
		String lower = multiplicity.getLower();
		String upper = multiplicity.getUpper();
		// "*" is unbounded, so only two numbers can be out of order
		if (upper != null && !"*".equals(upper) && !"*".equals(lower)
				&& Integer.parseInt(lower) > Integer.parseInt(upper))
			error("Lower bound " + lower + " is greater than upper bound " + upper,
					UsePackage.Literals.MULTIPLICITY__LOWER);
	}

	@Check
	public void checkNoCyclicInheritance(ClassDef classDef) {
		if (inherits(classDef, classDef, new HashSet<>()))
			error("Class " + classDef.getName() + " inherits from itself", UsePackage.Literals.CLASS_DEF__SUPER_TYPES);
	}

	// seen stops the walk at a cycle that does not pass through target
	private boolean inherits(ClassDef subType, ClassDef target, Set<ClassDef> seen) {
		for (ClassDef superType : subType.getSuperTypes())
			if (superType == target || seen.add(superType) && inherits(superType, target, seen))
				return true;
		return false;
	}
}
