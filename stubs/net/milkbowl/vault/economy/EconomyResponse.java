// Stand-in for Vault's economy API (stubs/): the outcome of a payment.
package net.milkbowl.vault.economy;

public class EconomyResponse {

	public final double amount;
	public final double balance;

	public EconomyResponse(double amount, double balance) {
		this.amount = amount;
		this.balance = balance;
	}
}
