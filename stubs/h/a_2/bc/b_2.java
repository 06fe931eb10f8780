// Stand-in for a list-item message type of the live-class SDK's room protocol (obfuscated name h.a_2.bc.b_2 as
// the class screen names it), absent from the project; the screen takes such lists without reading them.
package h.a_2.bc;

public class b_2 {
}
