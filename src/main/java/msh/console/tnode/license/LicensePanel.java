/*
 * Points the console's license page at its help and purchase pages by overriding the three link
 * getters of LicenseContentPanel, passing the context and server description to the base panel
 * unchanged.
 */
package msh.console.tnode.license;

import msh.app.lib.ui.panel.content.license.LicenseContentPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;

public class LicensePanel extends LicenseContentPanel 
{
	private static final long serialVersionUID = 8219012521188681357L;

	public LicensePanel(IContext context, IServerDesc desc) 
	{
		super(context, desc);
	}

	@Override
	protected String getUrlHowToImportLicense() {
		return "http://www.vendor.example/site/products/free-autoresponder/docs/kb/import-license-key.php";
	}

	@Override
	protected String getUrlBuyFullLicense() {
		return "http://www.vendor.example/site/products/free-autoresponder/pricing.php";
	}

	/**
	 * Returns null rather than a link; what is shown for that is up to the base panel.
	 */
	@Override
	protected String getUrlTrialLicense() {
		return null;
	}

}
